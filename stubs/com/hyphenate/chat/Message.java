// Stand-in for the Hyphenate (Easemob) customer-service IM SDK: chat.Message.
// A small replacement written from this app's callers, which only name the type in listeners.
package com.hyphenate.chat;

/** One IM message. */
public class Message {
}
