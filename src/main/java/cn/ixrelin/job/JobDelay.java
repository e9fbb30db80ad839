/*
 * Integer values that the jobs here pass to the Params constructor.
 */
package cn.ixrelin.job;

public class JobDelay {
    public static int noDelay = 0;
    public static int shortDelay = 500;
    public static int longDelay = 1000;
}
