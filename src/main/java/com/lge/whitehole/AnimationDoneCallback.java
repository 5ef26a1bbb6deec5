/*
 * Animation callback that, on completion, marks the owning renderer's current stage done through
 * stageDone.
 */
package com.lge.whitehole;

import com.lge.widget.AnimationCallback;

class AnimationDoneCallback
  implements AnimationCallback
{
  final WhiteHoleRenderer owner;
  
  AnimationDoneCallback(WhiteHoleRenderer owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onComplete()
  {
    this.owner.stageDone = true;
  }
}
