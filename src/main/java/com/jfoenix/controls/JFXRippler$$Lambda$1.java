/*
 * Relays changes of an observed value to an instance handler on the JFXRippler it was built with,
 * casting both old and new values to JFXRippler.RipplerPos.
 */
package com.jfoenix.controls;

import java.lang.invoke.LambdaForm$Hidden;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class JFXRippler$$Lambda$1 implements ChangeListener {

   private final JFXRippler arg$1;


   private JFXRippler$$Lambda$1(JFXRippler rippler) {
      this.arg$1 = rippler;
   }

   @Override
   @LambdaForm$Hidden
   public void changed(ObservableValue value, Object oldValue, Object newValue) {
      this.arg$1._lambda$setControl$134(value, (JFXRippler.RipplerPos)oldValue, (JFXRippler.RipplerPos)newValue);
   }

   private static ChangeListener get$Lambda(JFXRippler rippler) {
      return new JFXRippler$$Lambda$1(rippler);
   }

   /**
    * Each call builds a new listener, so removing it from a property later needs this same
    * returned object.
    */
   public static ChangeListener lambdaFactory$(JFXRippler rippler) {
      return new JFXRippler$$Lambda$1(rippler);
   }
}
