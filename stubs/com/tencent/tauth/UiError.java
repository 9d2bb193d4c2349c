// Stand-in for the QQ SDK's UiError: the error a QQ request reports.
package com.tencent.tauth;

public class UiError {
}
