package com.prileria.hzc.common.components.transformer;

import android.annotation.SuppressLint;
import android.view.View;

/** 
 * 自定义ViewPager切换动画 
*/  
public class ZoomOutPageTransformer {  
    /**
     * Smallest scale, reached at position 1 or beyond.
     */
    private static float minScale = 0.75f;  
    
  
    @SuppressLint("NewApi")
    public void transformPage(View view, float position) {  
        int pageWidth = view.getWidth();  
   
  
        if (position < -1) { // [-Infinity,-1) 
            // This page is way off-screen to the left. 
            view.setAlpha(0);  
   
        } else if (position <= 0) { // [-1,0] 
            // Use the default slide transition when 
            // moving to the left page 
            view.setAlpha(1);  
            // The page is reset because it may still be faded, shifted or scaled from when it sat
            // on the right.
            view.setTranslationX(0);  
            view.setScaleX(1);  
            view.setScaleY(1);  
   
        } else if (position <= 1) { // (0,1] 
            // Fade the page out. 
            view.setAlpha(1 - position);  
   
            // Counteract the default slide transition 
            view.setTranslationX(pageWidth * -position);  
   
            // Scale the page down (between minScale and 1) 
            float scaleFactor = minScale + (1 - minScale)  
                    * (1 - Math.abs(position));  
            // At position 0.5 the scale is 0.75 + 0.25 * 0.5 = 0.875, the alpha is 0.5 and the
            // shift is half a page width.
            view.setScaleX(scaleFactor);  
            view.setScaleY(scaleFactor);  
   
        } else { // (1,+Infinity] 
            // This page is way off-screen to the right. 
            view.setAlpha(0);  
        }  
    }  
}
