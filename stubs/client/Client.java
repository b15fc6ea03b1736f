/*
 * Stand-in for the product's CLIENT application: prints its arguments and runs until it is closed.
 */
public class Client {
    public static void main(String[] args) throws InterruptedException {
        System.out.println("Client started with arguments: " + String.join(" ", args));
        Thread.sleep(Long.MAX_VALUE);
    }
}
