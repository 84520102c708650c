/*
 * Relays each change of an observed numeric value to an instance handler on the captured
 * JFXRippler, with old and new values cast to Number.
 */
package com.jfoenix.controls;

import java.lang.invoke.LambdaForm$Hidden;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class JFXRippler$$Lambda$5 implements ChangeListener {

   /**
    * The rippler whose handler receives every change; fixed at construction and never replaced.
    */
   private final JFXRippler arg$1;


   private JFXRippler$$Lambda$5(JFXRippler rippler) {
      this.arg$1 = rippler;
   }

   @Override
   @LambdaForm$Hidden
   public void changed(ObservableValue value, Object oldValue, Object newValue) {
      this.arg$1._lambda$initListeners$138(value, (Number)oldValue, (Number)newValue);
   }

   private static ChangeListener get$Lambda(JFXRippler rippler) {
      return new JFXRippler$$Lambda$5(rippler);
   }

   public static ChangeListener lambdaFactory$(JFXRippler rippler) {
      return new JFXRippler$$Lambda$5(rippler);
   }
}
