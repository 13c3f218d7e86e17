// Stand-in for the callback that the engine loader's caller hands in: run once the engine is ready.
package callbacks;

public interface ReadyCallback extends Runnable {
}
