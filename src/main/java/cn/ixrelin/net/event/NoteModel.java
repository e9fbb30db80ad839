/*
 * Model carrying a note and the UserInfo given at construction.
 */
package cn.ixrelin.net.event;

import cn.ixrelin.model.UserInfo;

public class NoteModel extends BaseModel {
	private String note;
	UserInfo user;

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		// Null and the literal text "null" are both ignored, so the previous note is kept.
		if (note != null && !note.equals("null")) {
			this.note = note;
		}
	}

	public NoteModel(String title, String url, UserInfo user) {
		super(title, url);
		this.user = user;
	}

}
