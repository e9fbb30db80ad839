package cn.ixrelin.net.event;

/**
 * 清空历史地址的结果：status 为 "OK" 表示成功，message 为失败提示。
 */
public class ClearResultEvent extends BaseModel {
}
