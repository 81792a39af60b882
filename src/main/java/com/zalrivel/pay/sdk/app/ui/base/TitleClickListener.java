/*
 * Routes a click on one of the title's three containers to the matching callback by comparing view
 * identity; one instance serves all three, and nothing happens when no listener is set or the view
 * matches none.
 */
package com.zalrivel.pay.sdk.app.ui.base;

import android.view.View;

class TitleClickListener implements View.OnClickListener {

   final Title title;

   TitleClickListener(Title title) {
      this.title = title;
   }

   @Override
   public void onClick(View v) {
      if(this.title.listener != null) {
         if(v == this.title.leftContainer) {
            this.title.listener.onLeftClick(this.title.leftContainer, this.title.leftIcon);
         } else if(v == this.title.rightContainer) {
            this.title.listener.onRightClick(this.title.rightContainer, this.title.rightIcon);
         } else if(v == this.title.centerContainer) {
            this.title.listener.onCenterClick(this.title.centerContainer, this.title.titleText);
         }
      }

   }
}
