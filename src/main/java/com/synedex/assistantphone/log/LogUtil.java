package com.synedex.assistantphone.log;

import com.synedex.assistantphone.jpush.Logger;

/**
 * 日志工具，i/v/d/w/e 由 Logger 提供
 */
public class LogUtil extends Logger {
}
