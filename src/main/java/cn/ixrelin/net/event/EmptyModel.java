package cn.ixrelin.net.event;

//没有任何数据的Model
public class EmptyModel extends BaseModel {

}
