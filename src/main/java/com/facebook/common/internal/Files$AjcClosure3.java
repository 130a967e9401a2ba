/*
 * Lets TraceIO advice in Files.toByteArray fetch the stream's channel, whose size sets the read
 * length; run ignores its args and uses the stored stream and join point.
 */
package com.facebook.common.internal;

import java.io.FileInputStream;
import java.nio.channels.FileChannel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class Files$AjcClosure3 extends AroundClosure {
   public Files$AjcClosure3(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      FileChannel channel = Files.getChannel_aroundBody2((FileInputStream)state[0], (JoinPoint)state[1]);
      return channel;
   }
}
