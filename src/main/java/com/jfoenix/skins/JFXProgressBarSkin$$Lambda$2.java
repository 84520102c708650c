/*
 * Passes each change of an observed numeric value to _lambda$initialize$373 on the captured
 * JFXProgressBarSkin, with the old and new values cast to Number.
 */
package com.jfoenix.skins;

import java.lang.invoke.LambdaForm$Hidden;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class JFXProgressBarSkin$$Lambda$2 implements ChangeListener {

   private final JFXProgressBarSkin arg$1;


   private JFXProgressBarSkin$$Lambda$2(JFXProgressBarSkin skin) {
      this.arg$1 = skin;
   }

   @Override
   @LambdaForm$Hidden
   public void changed(ObservableValue value, Object oldValue, Object newValue) {
      this.arg$1._lambda$initialize$373(value, (Number)oldValue, (Number)newValue);
   }

   private static ChangeListener get$Lambda(JFXProgressBarSkin skin) {
      return new JFXProgressBarSkin$$Lambda$2(skin);
   }

   /**
    * Returns a fresh listener per call; two calls for the same skin give two separate listeners,
    * and registering both makes the handler run twice per change.
    */
   public static ChangeListener lambdaFactory$(JFXProgressBarSkin skin) {
      return new JFXProgressBarSkin$$Lambda$2(skin);
   }
}
