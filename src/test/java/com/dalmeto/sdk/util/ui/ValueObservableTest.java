/*
 * Checks when each observable calls its change callback. ValueObservable skips a set of an equal
 * value, ForceUpdateObservable calls it even then, and LazyValueObservable evaluates its Lazy
 * once, on first read. The callbacks are Kotlin functions, so the Java lambdas return
 * Unit.INSTANCE.
 */
package com.dalmeto.sdk.util.ui;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;
import kotlin.LazyKt;
import kotlin.Unit;
import org.junit.Test;

public class ValueObservableTest {
    @Test
    public void onlyForceUpdateReportsAnEqualValue() {
        AtomicInteger changes = new AtomicInteger();
        ValueObservable<String> value = new ValueObservable<>("a", () -> { changes.incrementAndGet(); return Unit.INSTANCE; });
        value.setValue("a");
        value.setValue("b");
        // Setting "a" over "a" is skipped, and "a" to "b" counts once.
        assertEquals(1, changes.get());

        ForceUpdateObservable<String> forced = new ForceUpdateObservable<>("a", () -> { changes.incrementAndGet(); return Unit.INSTANCE; });
        forced.setValue("a");
        assertEquals(2, changes.get());
    }

    @Test
    public void lazyValueStartsFromTheLazyAndReportsChanges() {
        AtomicInteger reads = new AtomicInteger();
        AtomicInteger changes = new AtomicInteger();
        LazyValueObservable<Integer> value = new LazyValueObservable<>(
                LazyKt.lazy(() -> 10 + reads.incrementAndGet() - 1),
                () -> { changes.incrementAndGet(); return Unit.INSTANCE; });
        assertEquals(0, reads.get());
        assertEquals(10, (int) value.getValue());
        value.setValue(10);
        value.setValue(11);
        assertEquals(11, (int) value.getValue());
        // Setting 10 over the read 10 is skipped and 11 counts once; reads stays at 1, so setValue
        // never re-evaluates the Lazy.
        assertEquals(1, reads.get());
        assertEquals(1, changes.get());
    }
}
