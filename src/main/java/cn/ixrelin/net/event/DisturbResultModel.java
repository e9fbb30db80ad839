/*
 * A BaseModel subtype with no fields or methods of its own, so it is told apart from other replies
 * only by its type.
 */
package cn.ixrelin.net.event;

public class DisturbResultModel extends BaseModel {

}
