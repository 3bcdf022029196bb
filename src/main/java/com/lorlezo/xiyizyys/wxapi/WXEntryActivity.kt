/*
 * Receives WeChat callbacks through the Umeng share library's base activity, unchanged.
 */
package com.lorlezo.xiyizyys.wxapi

import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity: WXCallbackActivity() {}
