/*
 * A BaseModel subtype with no fields or methods of its own.
 */
package cn.ixrelin.net.event;

public class ShopInfoResultModel extends BaseModel {

}
