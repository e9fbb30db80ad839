/*
 * Sender category for a delivery order, which defaults to PERSON.
 */
package cn.ixrelin.model;

public enum  SenderType {
	PERSON,
	COMPANY;
}
