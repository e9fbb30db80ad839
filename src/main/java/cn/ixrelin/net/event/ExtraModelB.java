/*
 * Adds nothing to BaseModel and uses only the default constructor.
 */
package cn.ixrelin.net.event;

public class ExtraModelB extends BaseModel {

}
