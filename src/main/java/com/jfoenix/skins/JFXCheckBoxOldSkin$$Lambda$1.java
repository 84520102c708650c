/*
 * Connects a Boolean property to a JFXCheckBoxOldSkin handler: it captures both the skin and its
 * JFXCheckBox, and on each change calls the skin's handler with the box first, then the observable
 * and the old and new values as Boolean.
 */
package com.jfoenix.skins;

import com.jfoenix.controls.JFXCheckBox;

import java.lang.invoke.LambdaForm$Hidden;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class JFXCheckBoxOldSkin$$Lambda$1 implements ChangeListener {

   private final JFXCheckBoxOldSkin arg$1;
   private final JFXCheckBox arg$2;


   /**
    * Both references are stored exactly as given, with no null check.
    */
   private JFXCheckBoxOldSkin$$Lambda$1(JFXCheckBoxOldSkin skin, JFXCheckBox box) {
      this.arg$1 = skin;
      this.arg$2 = box;
   }

   @Override
   @LambdaForm$Hidden
   public void changed(ObservableValue value, Object oldValue, Object newValue) {
      this.arg$1._lambda$new$248(this.arg$2, value, (Boolean)oldValue, (Boolean)newValue);
   }

   private static ChangeListener get$Lambda(JFXCheckBoxOldSkin skin, JFXCheckBox box) {
      return new JFXCheckBoxOldSkin$$Lambda$1(skin, box);
   }

   public static ChangeListener lambdaFactory$(JFXCheckBoxOldSkin skin, JFXCheckBox box) {
      return new JFXCheckBoxOldSkin$$Lambda$1(skin, box);
   }
}
