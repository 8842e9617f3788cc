// Stand-in for the receipt platform's task status.
package kd.ebg.receipt.business.receipt.entity;

public enum TaskStatus {
    PROCESSING(1);

    private final int id;

    TaskStatus(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
