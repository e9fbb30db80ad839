// Stand-in for Umeng share (can't be had here): the entity a share result carries. It holds
// nothing, as nothing is ever shared.
package com.umeng.socialize.bean;

public final class n {
}
