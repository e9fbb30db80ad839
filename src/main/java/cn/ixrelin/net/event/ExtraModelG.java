package cn.ixrelin.net.event;

public class ExtraModelG extends BaseModel {

}
