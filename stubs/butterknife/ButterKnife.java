// Stand-in for ButterKnife's runtime entry (served only as an AAR): bind runs the generated
// <class>_ViewBinding of the target's class, or of the nearest superclass that has one.
package butterknife;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class ButterKnife {

    private ButterKnife() {
    }

    public static Unbinder bind(Activity target) {
        return bind(target, target.getWindow().getDecorView());
    }

    public static Unbinder bind(Object target, View source) {
        // Looks the binding up on each call; the library caches it per class.
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            String name = cls.getName();
            if (name.startsWith("android.") || name.startsWith("java.")) break;
            Class<?> bindingClass;
            try {
                bindingClass = Class.forName(name + "_ViewBinding", true, cls.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                Constructor<?> constructor = bindingClass.getConstructor(cls, View.class);
                return (Unbinder) constructor.newInstance(target, source);
            } catch (InvocationTargetException e) {
                // A binding's constructor declares no checked exception.
                Throwable cause = e.getCause();
                if (cause instanceof Error) throw (Error) cause;
                throw (RuntimeException) cause;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("can't make the binding " + name, e);
            }
        }
        return Unbinder.EMPTY;
    }
}
