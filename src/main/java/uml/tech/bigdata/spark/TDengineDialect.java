/*
 * Spark JDBC dialect for jdbc:TAOS URLs: it wraps identifiers in backquotes, checks a table exists
 * with a one-row SELECT, and leaves type mapping to Spark.
 */
package uml.tech.bigdata.spark;

import cn.hutool.core.util.StrUtil;

import org.apache.spark.sql.jdbc.JdbcDialect;
import org.apache.spark.sql.types.DataType;
import org.apache.spark.sql.types.MetadataBuilder;

import scala.Option;

public class TDengineDialect extends JdbcDialect {
    @Override
    public Option<DataType> getCatalystType(int sqlType, String typeName, int size, MetadataBuilder md) {
        // Empty means Spark's default JDBC type mapping applies to every column.
        return Option.empty();
    }

    @Override
    public String quoteIdentifier(String colName) {
        return StrUtil.format("`{}`",colName);
    }

    @Override
    public String getTableExistsQuery(String table) {
        return StrUtil.format("SELECT 1 FROM {} LIMIT 1",table);
    }

    @Override
    public boolean canHandle(String url) {
        return url.startsWith("jdbc:TAOS") || url.startsWith("jdbc:TAOS-RS");
    }
}
