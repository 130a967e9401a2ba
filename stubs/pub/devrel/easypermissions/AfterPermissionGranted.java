// Stand-in for EasyPermissions (pub.devrel.easypermissions.AfterPermissionGranted): the served 3.0.0
// is built on AndroidX and cannot stand beside the support library. Marks the method to run again
// once every permission of the request code is granted.
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
