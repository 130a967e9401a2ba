/*
 * Lets TraceIO advice in Files.toByteArray open the file: run ignores its args and passes the
 * stored file and join point to openStream_aroundBody0.
 */
package com.facebook.common.internal;

import java.io.File;
import java.io.FileInputStream;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class Files$AjcClosure1 extends AroundClosure {
   public Files$AjcClosure1(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      FileInputStream stream = Files.openStream_aroundBody0((File)state[0], (JoinPoint)state[1]);
      return stream;
   }
}
