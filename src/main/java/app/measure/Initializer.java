package app.measure;

import base.Component;

public abstract class Initializer extends Component
{

    public boolean initialized;


    public Initializer (final ConsentManager component)
    {
        // Every constructed component bumps the owner's expectedComponentCount.
        super(component);
        ((ConsentManager) owner).expectedComponentCount++;
    }


    public abstract boolean performInit ();


    /**
     * Asserts that this component is initialized.
     *
     * @throws IllegalStateException if not initialized
     */
    public final void checkInitialized ()
    {
        if (! initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }


    /**
     * Initializes this component. May not be called twice.
     *
     * @throws IllegalStateException if initialized already
     */
    public final void initialize ()
    {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }

        // Only a false result from performInit marks the component initialized and bumps
        // initializedCount. A true result leaves it uninitialized, so initialize may run again.
        if (!performInit()) {
            ((ConsentManager) owner).initializedComponentCount.incrementAndGet();
            initialized = true;
        }
    }

}
