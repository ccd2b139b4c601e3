/*
 * Every filter the activity can apply: the colour list yields the first eight, the paint list the
 * last seven.
 */
package com.fenrofen.vincent;

enum EffectType
{
  BW, 
  INVERSED, 
  STAMP, 
  SHIFTED, 
  SANDY, 
  BLUR, 
  DREAM, 
  IMPRESSION, 
  PEN, 
  PENCIL, 
  COAL, 
  WATERCOLOR, 
  PICASSO, 
  RAINBOW, 
  REVOLUTION;
}
