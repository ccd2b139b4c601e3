/*
 * Four directions, listed clockwise starting from up.
 */
package com.fenrofen.vincent;

enum Direction
{
  UP, 
  RIGHT, 
  DOWN, 
  LEFT;
}
