/*
 * An ImageView subclass whose constructors chain to the three-argument ImageView constructor
 * without adding behaviour; setWeather takes no input and changes nothing.
 */
package com.example.trafficmanager3.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class WeatherImage  extends ImageView {
 public WeatherImage(Context context) {
  this(context, null);
 }

 public WeatherImage(Context context, AttributeSet attrs) {
  this(context, attrs, 0);
 }

 public WeatherImage(Context context, AttributeSet attrs, int defStyleAttr) {
  super(context, attrs, defStyleAttr);
 }

 public void setWeather(){

 }



}
