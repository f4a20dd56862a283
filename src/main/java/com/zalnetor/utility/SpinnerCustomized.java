/*
 * Provides a spinner that shows its prompt text until an item is chosen. setAdapter wraps the
 * adapter in a dynamic proxy, gives the proxy to the base spinner, then uses reflection to set
 * both selected positions to -1. When the spinner asks for the view at a negative position, the
 * proxy inflates a styled prompt label. Every other call is forwarded to the wrapped adapter.
 */
package com.zalnetor.utility;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.zalnetor.R;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class SpinnerCustomized extends AppCompatSpinner {

    public SpinnerCustomized(Context context) {
        super(context);
    }

    public SpinnerCustomized(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpinnerCustomized(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Wraps given adapter with a proxy to handle the display of the prompt.
     *
     * @param spinnerAdapter adapter to wrap
     * @return SpinnerAdapter - proxied spinner adapter
     */
    public SpinnerAdapter wrapAdapter(SpinnerAdapter spinnerAdapter) {
        // The proxy implements only SpinnerAdapter, so it cannot be cast to the wrapped adapter's
        // class or its other interfaces. It is defined in the wrapped adapter's class loader.
        return (SpinnerAdapter) Proxy.newProxyInstance(
                spinnerAdapter.getClass().getClassLoader(),
                new Class[]{SpinnerAdapter.class},
                new SpinnerAdapterProxy(spinnerAdapter));
    }

    /**
     * Overriding setAdapter so we can proxy the adapter and display the
     * prompt.
     */
    @Override
    public void setAdapter(SpinnerAdapter spinnerAdapter) {
        spinnerAdapter = wrapAdapter(spinnerAdapter);
        super.setAdapter(spinnerAdapter);

        // Reset the next and current selected positions to -1 through reflection
        try {
            // Runs after super.setAdapter so these -1 positions replace whatever selection it set.
            // With -1 selected, the spinner requests the view at -1, which the proxy turns into
            // the prompt.
            Method nextSelectedPositionMethod = AdapterView.class.getDeclaredMethod("setNextSelectedPositionInt", new Class[]{int.class});
            nextSelectedPositionMethod.setAccessible(true);
            nextSelectedPositionMethod.invoke(this, new Object[]{-1});
            Method selectedPositionMethod = AdapterView.class.getDeclaredMethod("setSelectedPositionInt", new Class[]{int.class});
            selectedPositionMethod.setAccessible(true);
            selectedPositionMethod.invoke(this, new Object[]{-1});
        } catch (Exception e) {
            // Any reflection failure, such as a missing hidden method, surfaces as an unchecked
            // exception from setAdapter.
            throw new RuntimeException(e);
        }
    }

    /**
     * Proxies SpinnerAdapter so we can make it display the prompt.
     */
    protected class SpinnerAdapterProxy implements InvocationHandler {

        public SpinnerAdapter adapter;
        public Method getViewMethod;

        public SpinnerAdapterProxy(SpinnerAdapter adapter) {
            this.adapter = adapter;
            try {
                // Looked up once so that invoke can recognise getView calls by Method.equals.
                this.getViewMethod = SpinnerAdapter.class.getMethod(
                        "getView", new Class[]{int.class, View.class, ViewGroup.class});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public View getView(int position, View convertView, ViewGroup parent) throws IllegalAccessException {
            // A negative position shows the prompt; other positions go to the wrapped adapter
            if (position < 0) {
                LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Builds a fresh view on every call and ignores convertView, so the prompt label
                // is never recycled.
                TextView prompt = (TextView) layoutInflater.inflate(android.R.layout.simple_spinner_item, parent, false);
                prompt.setText(getPrompt());
                prompt.setGravity(Gravity.LEFT);
                // getDimension already returns pixels, so the pixel unit keeps the size from being
                // scaled a second time.
                prompt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (getResources().getDimension(R.dimen.text_size_m)));
                prompt.setTextColor(Color.parseColor("#84889B"));
                return prompt;
            }
            return adapter.getView(position, convertView, parent);
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            try {
                // For example, getView(-1, v, p) returns the prompt, while getView(2, v, p),
                // getCount() and getDropDownView go straight to the wrapped adapter.
                return method.equals(getViewMethod) &&
                        (Integer) (args[0]) < 0
                        ? getView((Integer) args[0], (View) args[1], (ViewGroup) args[2])
                        : method.invoke(adapter, args);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so callers see the exception the wrapped adapter
                // itself threw.
                throw e.getTargetException();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
