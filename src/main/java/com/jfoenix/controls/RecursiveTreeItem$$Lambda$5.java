/*
 * Sends each replacement of an observed Predicate value to an instance handler on the captured
 * RecursiveTreeItem, with old and new predicates cast to the raw Predicate type.
 */
package com.jfoenix.controls;

import java.lang.invoke.LambdaForm$Hidden;
import java.util.function.Predicate;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class RecursiveTreeItem$$Lambda$5 implements ChangeListener {

   private final RecursiveTreeItem arg$1;


   private RecursiveTreeItem$$Lambda$5(RecursiveTreeItem item) {
      this.arg$1 = item;
   }

   @Override
   @LambdaForm$Hidden
   public void changed(ObservableValue value, Object oldValue, Object newValue) {
      // The cast is to raw Predicate, so the predicate's type argument is not checked here.
      this.arg$1._lambda$init$228(value, (Predicate)oldValue, (Predicate)newValue);
   }

   private static ChangeListener get$Lambda(RecursiveTreeItem item) {
      return new RecursiveTreeItem$$Lambda$5(item);
   }

   public static ChangeListener lambdaFactory$(RecursiveTreeItem item) {
      return new RecursiveTreeItem$$Lambda$5(item);
   }
}
