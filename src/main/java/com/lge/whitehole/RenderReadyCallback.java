/*
 * Animation callback that sets the owning renderer's readyToDraw flag, letting the hole and trails
 * draw again.
 */
package com.lge.whitehole;

import com.lge.widget.AnimationCallback;

class RenderReadyCallback
  implements AnimationCallback
{
  final WhiteHoleRenderer owner;
  
  RenderReadyCallback(WhiteHoleRenderer owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onComplete()
  {
    this.owner.readyToDraw = true;
  }
}
