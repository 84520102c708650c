/*
 * Forwards changes of an observed Boolean to _lambda$initialize$372 on the captured
 * JFXProgressBarSkin, passing the observable and the old and new values.
 */
package com.jfoenix.skins;

import java.lang.invoke.LambdaForm$Hidden;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class JFXProgressBarSkin$$Lambda$1 implements ChangeListener {

   /**
    * The skin that receives every change event; final, so each listener serves exactly one skin.
    */
   private final JFXProgressBarSkin arg$1;


   private JFXProgressBarSkin$$Lambda$1(JFXProgressBarSkin skin) {
      this.arg$1 = skin;
   }

   @Override
   @LambdaForm$Hidden
   public void changed(ObservableValue value, Object oldValue, Object newValue) {
      this.arg$1._lambda$initialize$372(value, (Boolean)oldValue, (Boolean)newValue);
   }

   private static ChangeListener get$Lambda(JFXProgressBarSkin skin) {
      return new JFXProgressBarSkin$$Lambda$1(skin);
   }

   public static ChangeListener lambdaFactory$(JFXProgressBarSkin skin) {
      return new JFXProgressBarSkin$$Lambda$1(skin);
   }
}
