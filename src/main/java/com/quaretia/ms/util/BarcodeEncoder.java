/*
 * Renders strings as barcode bitmaps with ZXing: a 600×600 QR code, a 500×200 Code 128 barcode,
 * and a 300×300 QR code whose centre is covered by the app icon scaled to 60×60. Each encoder asks
 * MultiFormatWriter for a BitMatrix, copies it row by row into an ARGB pixel array, and writes
 * that array into a new bitmap. The logo variant also sets encoding hints, including the highest
 * error-correction level, which recovers the largest share of damaged modules.
 */
package com.quaretia.ms.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.quaretia.ms.R;

import java.util.Hashtable;

public class BarcodeEncoder {

	public static Bitmap encodeQrCode(String url) throws WriterException {        
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();        
        // The requested size is a minimum, and ZXing may return a larger matrix, so the width and
        // height are read back from the matrix itself.
        BitMatrix bitMatrix = multiFormatWriter.encode(url, BarcodeFormat.QR_CODE, 600, 600);        
        int width = bitMatrix.getWidth();        
        int height = bitMatrix.getHeight();        
        // Array entries start at 0, which in ARGB is fully transparent, so only the set modules
        // are written, as opaque black.
        int[] pixels = new int[width * height];                
        for (int y = 0; y < height; y++) {            
            // The start of row y in the row-major array; for example, with width 600, row 2 starts
            // at 1200.
            int offset = y * width;           
            for (int x = 0; x < width; x++) {                
                if (bitMatrix.get(x, y)){                 
                    pixels[offset + x] = 0xff000000;                  
                }              
            }          
        }                  
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);                
        // The stride equals the width because the rows are packed with no padding.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);        
        return bitmap;
    }
	
	public static Bitmap encodeCode128(String orderNo) throws WriterException {
	    MultiFormatWriter multiFormatWriter = new MultiFormatWriter();        
        // Code 128 is one-dimensional, so every row of the matrix repeats the same bar pattern
        // down all of its rows.
        BitMatrix bitMatrix = multiFormatWriter.encode(orderNo, BarcodeFormat.CODE_128, 500, 200);        
        int width = bitMatrix.getWidth();        
        int height = bitMatrix.getHeight();        
        int[] pixels = new int[width * height];                
        for (int y = 0; y < height; y++) {            
            int offset = y * width;           
            for (int x = 0; x < width; x++) {                
                if (bitMatrix.get(x, y)){                 
                    pixels[offset + x] = 0xff000000;                  
                }              
            }          
        }                  
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);                
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);        
        return bitmap;
	}

	/**
	 * Half the side of the logo square: the logo is scaled to 60×60 and pasted over the QR centre.
	 */
	private static final int LOGO_HALF_SIZE = 30;

	public static Bitmap loadLogoBitmap(Context context) {
		BitmapDrawable logoDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.leshow_icon);	
		Bitmap logoBitmap = logoDrawable.getBitmap();
		
		Matrix matrix = new Matrix();  
		
		// These factors scale an icon of any size to 60×60; for example, a 120×90 icon gets
		// factors of 0.5 and about 0.667.
		matrix.setScale(LOGO_HALF_SIZE*2.0f/logoBitmap.getWidth(), LOGO_HALF_SIZE*2.0f/logoBitmap.getHeight());
		
		int x = logoBitmap.getWidth();  
		int y = logoBitmap.getHeight();  
		
		// Copies the whole source through the matrix, which produces the scaled logo.
		logoBitmap = Bitmap.createBitmap(logoBitmap, 0, 0, x, y, matrix, false);  
		
		return logoBitmap;
	}
	
	public static Bitmap encodeQrCodeWithLogo(Context context, String qrCodeUrl) throws WriterException {
		Bitmap logoBitmap = loadLogoBitmap(context);
		
		int middleX, middleY;
		
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // UTF-8 makes non-ASCII characters in the URL encode as UTF-8 bytes.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // A one-module quiet zone, narrower than ZXing's default of 4 modules.
        hints.put(EncodeHintType.MARGIN, 1);
        
		MultiFormatWriter multiFormatWriter = new MultiFormatWriter();   
		
        BitMatrix byteMatrix = multiFormatWriter.encode(qrCodeUrl, BarcodeFormat.QR_CODE, 300, 300, hints);
        
        int width = byteMatrix.getWidth();        
        int height = byteMatrix.getHeight(); 
        middleX =  width / 2;   
        middleY = height / 2; 
        
        int[] pixels = new int[width * height];
        
        for (int y = 0; y < height; y++) {       
            for (int x = 0; x < width; x++) {           
            	// The strict comparisons select 59 columns, from middleX-29 to middleX+29 (121 to
            	// 179 for a 300-wide matrix), and the same range of rows. The logo coordinate
            	// x-middleX+30 therefore runs from 1 to 59, so the logo's row 0 and column 0
            	// aren't drawn.
            	if(x > (middleX - LOGO_HALF_SIZE) && x < (middleX+LOGO_HALF_SIZE)
        				&& y > (middleY - LOGO_HALF_SIZE) && y < (middleY+LOGO_HALF_SIZE)){
        				// Inside the square the QR module is ignored completely, so a transparent
        				// logo pixel leaves that spot transparent instead of showing the module
        				// beneath it.
        				pixels[y * width + x] = logoBitmap.getPixel(x - middleX + LOGO_HALF_SIZE, y - middleY + LOGO_HALF_SIZE);
        			} else {
        				if (byteMatrix.get(x, y)){
        					pixels[y * width + x] = 0xff000000;      
        				}
        			}
            }
        }
        
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
	}
	
}
