package cn.ixrelin.constant.enums;

public enum OrderStatus {
    PENDING, //待接单
    MAKED_OUT, //已接单
    DELIVERIED, //配送中
    FINISHED, //已完成
    CANCELLATION //已取消
}
