package cn.ixrelin.net.event;

public class ExtraModelF extends BaseModel {

}
