/*
 * Forwards value-change events to a static JFXNodesList handler, passing the Region captured at
 * creation plus the observable and its old and new values cast to Number.
 */
package com.jfoenix.controls;

import java.lang.invoke.LambdaForm$Hidden;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.layout.Region;

final class JFXNodesList$$Lambda$3 implements ChangeListener {

   private final Region arg$1;


   private JFXNodesList$$Lambda$3(Region region) {
      this.arg$1 = region;
   }

   @Override
   @LambdaForm$Hidden
   public void changed(ObservableValue value, Object oldValue, Object newValue) {
      // A value that is not a Number makes the cast throw ClassCastException; null passes the cast
      // unchanged.
      JFXNodesList._lambda$addAnimatedNode$171(this.arg$1, value, (Number)oldValue, (Number)newValue);
   }

   private static ChangeListener get$Lambda(Region region) {
      return new JFXNodesList$$Lambda$3(region);
   }

   public static ChangeListener lambdaFactory$(Region region) {
      return new JFXNodesList$$Lambda$3(region);
   }
}
