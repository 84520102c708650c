/*
 * Passes each change of an observed numeric value to _lambda$initListeners$139 on the captured
 * JFXRippler, a different handler from the one JFXRippler$$Lambda$5 calls, with both values cast
 * to Number.
 */
package com.jfoenix.controls;

import java.lang.invoke.LambdaForm$Hidden;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class JFXRippler$$Lambda$6 implements ChangeListener {

   private final JFXRippler arg$1;


   private JFXRippler$$Lambda$6(JFXRippler rippler) {
      this.arg$1 = rippler;
   }

   @Override
   @LambdaForm$Hidden
   public void changed(ObservableValue value, Object oldValue, Object newValue) {
      // Non-Number values fail the cast with ClassCastException before the handler runs.
      this.arg$1._lambda$initListeners$139(value, (Number)oldValue, (Number)newValue);
   }

   private static ChangeListener get$Lambda(JFXRippler rippler) {
      return new JFXRippler$$Lambda$6(rippler);
   }

   public static ChangeListener lambdaFactory$(JFXRippler rippler) {
      return new JFXRippler$$Lambda$6(rippler);
   }
}
