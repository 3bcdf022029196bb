// Stand-in for the CC live video SDK (com.bokecc.sdk): pojo.TemplateInfo.
// A small replacement written from this app's callers.
package com.bokecc.sdk.mobile.live.pojo;

/** Login result data of the live room; it holds nothing this app reads. */
public class TemplateInfo {
}
