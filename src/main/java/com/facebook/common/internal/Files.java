/*
 * Reads a whole file into a byte array, routing each stream operation through TraceIO advice.
 * toByteArray opens a FileInputStream, takes its channel size and hands both to readFile. Each
 * open, getChannel and close call is packed with its join point into a closure whose run method
 * calls back the matching static body method here. The static join point descriptions are built
 * once in the static initializer, so they exist before any call. The stream is closed on success
 * and on any throwable, and the throwable is then rethrown.
 */
package com.facebook.common.internal;

import com.renbelia.android.aop.TraceIO;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class Files {
   /**
    * Static join point descriptions, one per traced call; set only by initJoinPoints and shared by
    * every toByteArray call.
    */
   private static JoinPoint.StaticPart openStreamJp$2fe8c6f5;
   private static JoinPoint.StaticPart getChannelJp$2fe8c6f5;
   private static JoinPoint.StaticPart closeStreamJp$2fe8c6f5;
   private static JoinPoint.StaticPart closeStreamOnErrorJp$2fe8c6f5;

   static {
      initJoinPoints();
   }

   private static void initJoinPoints() {
      Factory factory = new Factory("Files.java", Files.class);
      openStreamJp$2fe8c6f5 = factory.makeSJP("constructor-call", factory.makeConstructorSig("1", "java.io.FileInputStream", "java.io.File", "file", "java.io.FileNotFoundException"), 67);
      getChannelJp$2fe8c6f5 = factory.makeSJP("method-call", factory.makeMethodSig("1", "getChannel", "java.io.FileInputStream", "", "", "", "java.nio.channels.FileChannel"), 68);
      closeStreamJp$2fe8c6f5 = factory.makeSJP("method-call", factory.makeMethodSig("1", "close", "java.io.FileInputStream", "", "", "java.io.IOException", "void"), 71);
      // Describes the same close() signature as closeStreamJp; the two differ only in which
      // closure later runs the call.
      closeStreamOnErrorJp$2fe8c6f5 = factory.makeSJP("method-call", factory.makeMethodSig("1", "close", "java.io.FileInputStream", "", "", "java.io.IOException", "void"), 71);
   }

   private Files() {
   }

   /**
    * Length comes from the channel size. Anything above Integer.MAX_VALUE cannot index an array,
    * so e.g. 3,000,000,000 bytes throws OutOfMemoryError; zero reads the stream to its end with no
    * size hint.
    */
   static byte[] readFile(InputStream stream, long length) throws IOException {
      if(length > 2147483647L) {
         throw new OutOfMemoryError("file is too large to fit in a byte array: " + length + " bytes");
      } else {
         byte[] bytes;
         if(length == 0L) {
            bytes = ByteStreams.toByteArray(stream);
         } else {
            bytes = ByteStreams.toByteArray(stream, (int)length);
         }

         return bytes;
      }
   }

   /**
    * Opens the stream; FileNotFoundException is rethrown through sneakyThrow because this method
    * declares no checked exceptions.
    */
   static final FileInputStream openStream_aroundBody0(File file, JoinPoint point) {
      try {
         FileInputStream stream = new FileInputStream(file);
         return stream;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public static byte[] toByteArray(File file) throws IOException {
      FileInputStream stream = null;

      byte[] result;
      byte[] bytes;
      try {
         JoinPoint openPoint = Factory.makeJP(openStreamJp$2fe8c6f5, null, null, file);
         TraceIO openAdvice = TraceIO.aspectOf();
         Object[] openState = new Object[]{file, openPoint};
         // The stream is whatever the advice returns after receiving the closure that opens the
         // file.
         stream = (FileInputStream)openAdvice.fileReaderAdvice((new Files$AjcClosure1(openState)).linkClosureAndJoinPoint(0));
         JoinPoint channelPoint = Factory.makeJP(getChannelJp$2fe8c6f5, null, stream);
         TraceIO channelAdvice = TraceIO.aspectOf();
         Object[] channelState = new Object[]{stream, channelPoint};
         FileChannel channel = (FileChannel)channelAdvice.fileReaderAdvice((new Files$AjcClosure3(channelState)).linkClosureAndJoinPoint(16));
         byte[] read = readFile(stream, channel.size());
         bytes = read;
      } catch (Throwable e) {
         // stream is still null when opening threw, so there is nothing to close.
         if(stream != null) {
            JoinPoint closePoint = Factory.makeJP(closeStreamOnErrorJp$2fe8c6f5, null, stream);
            TraceIO closeAdvice = TraceIO.aspectOf();
            Object[] closeState = new Object[]{stream, closePoint};
            closeAdvice.fileReaderAdvice((new Files$AjcClosure7(closeState)).linkClosureAndJoinPoint(16));
         }

         throw e;
      }

      if(stream != null) {
         JoinPoint closePoint = Factory.makeJP(closeStreamJp$2fe8c6f5, null, stream);
         TraceIO closeAdvice = TraceIO.aspectOf();
         Object[] closeState = new Object[]{stream, closePoint};
         closeAdvice.fileReaderAdvice((new Files$AjcClosure5(closeState)).linkClosureAndJoinPoint(16));
      }

      result = bytes;
      return result;
   }

   static final FileChannel getChannel_aroundBody2(FileInputStream stream, JoinPoint point) {
      FileChannel channel = stream.getChannel();
      return channel;
   }

   static final void closeStream_aroundBody4(FileInputStream stream, JoinPoint point) {
      try {
         stream.close();
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   static final void closeStreamOnError_aroundBody6(FileInputStream stream, JoinPoint point) {
      try {
         stream.close();
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows any throwable without having to declare it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // Generics are erased, so this cast does no check and the original throwable propagates
      // unchanged.
      throw (T) thrown;
   }
}
