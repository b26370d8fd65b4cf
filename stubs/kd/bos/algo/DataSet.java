/*
 * Stand-in for the host platform's data set: the rows of a query, read at once, walked with
 * hasNext/next or as an Iterable. fullJoin starts a full outer join with another data set.
 */
package kd.bos.algo;

import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataSet implements Iterable<Row>, AutoCloseable {
    final List<Row> rows;
    private int position;

    DataSet(List<Row> rows) {
        this.rows = rows;
    }

    public DataSet(ResultSet resultSet) throws Exception {
        this(new ArrayList<>());
        ResultSetMetaData meta = resultSet.getMetaData();
        while (resultSet.next()) {
            Row row = new Row();
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                Object value = resultSet.getObject(i);
                row.put(meta.getColumnLabel(i), value instanceof Clob ? resultSet.getString(i) : value);
            }
            rows.add(row);
        }
    }

    public boolean hasNext() {
        return position < rows.size();
    }

    public Row next() {
        return rows.get(position++);
    }

    @Override
    public Iterator<Row> iterator() {
        return rows.subList(position, rows.size()).iterator();
    }

    public JoinDataSet fullJoin(DataSet other) {
        return new JoinDataSet(this, other);
    }

    @Override
    public void close() {
        position = rows.size();
    }
}
