package cn.ixrelin.event.message;

/**
 * Posted when the unread message count stored in PersonalPreference changes.
 */
public class UnreadCountEvent {
}
