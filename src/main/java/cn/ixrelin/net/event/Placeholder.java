/*
 * Declares a class with no fields or methods of its own.
 */
package cn.ixrelin.net.event;

public class Placeholder {
}
