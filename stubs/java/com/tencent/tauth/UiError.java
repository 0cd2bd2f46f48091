/*
 * Stand-in for the Tencent QQ SDK's UiError (sign-in service, not rebuilt).
 */
package com.tencent.tauth;

/**
 * Empty in this stub; the SDK's UiError carries errorCode, errorMessage and errorDetail.
 */
public class UiError {
}
