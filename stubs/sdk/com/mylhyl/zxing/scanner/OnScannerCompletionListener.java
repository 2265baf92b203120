// Stand-in for the zxing scanner-view library's OnScannerCompletionListener (not served by any
// registry): called with the decoded result of a scan.
package com.mylhyl.zxing.scanner;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

public interface OnScannerCompletionListener {

    void OnScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode);
}
