/*
 * Forwards changes of an observed integer value to an instance handler on the captured
 * JFXListViewSkin, with the old and new values cast to Integer.
 */
package com.jfoenix.skins;

import java.lang.invoke.LambdaForm$Hidden;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class JFXListViewSkin$$Lambda$1 implements ChangeListener {

   private final JFXListViewSkin arg$1;


   private JFXListViewSkin$$Lambda$1(JFXListViewSkin skin) {
      this.arg$1 = skin;
   }

   @Override
   @LambdaForm$Hidden
   public void changed(ObservableValue value, Object oldValue, Object newValue) {
      // The cast is to Integer rather than Number, so a Long or Double value would throw
      // ClassCastException.
      this.arg$1._lambda$new$347(value, (Integer)oldValue, (Integer)newValue);
   }

   private static ChangeListener get$Lambda(JFXListViewSkin skin) {
      return new JFXListViewSkin$$Lambda$1(skin);
   }

   public static ChangeListener lambdaFactory$(JFXListViewSkin skin) {
      return new JFXListViewSkin$$Lambda$1(skin);
   }
}
