/*
 * Lets a RecursiveTreeItem react when an observed RecursiveTreeObject value is replaced: each
 * change event goes to an instance handler on the captured item with the old and new objects.
 */
package com.jfoenix.controls;

import com.jfoenix.controls.datamodels.treetable.RecursiveTreeObject;

import java.lang.invoke.LambdaForm$Hidden;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class RecursiveTreeItem$$Lambda$3 implements ChangeListener {

   private final RecursiveTreeItem arg$1;


   private RecursiveTreeItem$$Lambda$3(RecursiveTreeItem item) {
      this.arg$1 = item;
   }

   @Override
   @LambdaForm$Hidden
   public void changed(ObservableValue value, Object oldValue, Object newValue) {
      // Null passes the cast; a value of any other type throws ClassCastException.
      this.arg$1._lambda$init$225(value, (RecursiveTreeObject)oldValue, (RecursiveTreeObject)newValue);
   }

   private static ChangeListener get$Lambda(RecursiveTreeItem item) {
      return new RecursiveTreeItem$$Lambda$3(item);
   }

   public static ChangeListener lambdaFactory$(RecursiveTreeItem item) {
      return new RecursiveTreeItem$$Lambda$3(item);
   }
}
