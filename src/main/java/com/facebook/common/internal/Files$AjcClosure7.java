/*
 * Lets TraceIO advice close the stream when any step of Files.toByteArray throws, before the
 * throwable is rethrown; run returns null and ignores its args.
 */
package com.facebook.common.internal;

import java.io.FileInputStream;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class Files$AjcClosure7 extends AroundClosure {
   public Files$AjcClosure7(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      Files.closeStreamOnError_aroundBody6((FileInputStream)state[0], (JoinPoint)state[1]);
      return null;
   }
}
