/*
 * Same shape as the other progress-bar listeners but bound to _lambda$initialize$374: each numeric
 * change on the observed value reaches that method on the captured skin, old and new values cast
 * to Number.
 */
package com.jfoenix.skins;

import java.lang.invoke.LambdaForm$Hidden;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class JFXProgressBarSkin$$Lambda$3 implements ChangeListener {

   private final JFXProgressBarSkin arg$1;


   private JFXProgressBarSkin$$Lambda$3(JFXProgressBarSkin skin) {
      this.arg$1 = skin;
   }

   @Override
   @LambdaForm$Hidden
   public void changed(ObservableValue value, Object oldValue, Object newValue) {
      // Runs on whichever thread fires the change.
      this.arg$1._lambda$initialize$374(value, (Number)oldValue, (Number)newValue);
   }

   private static ChangeListener get$Lambda(JFXProgressBarSkin skin) {
      return new JFXProgressBarSkin$$Lambda$3(skin);
   }

   public static ChangeListener lambdaFactory$(JFXProgressBarSkin skin) {
      return new JFXProgressBarSkin$$Lambda$3(skin);
   }
}
