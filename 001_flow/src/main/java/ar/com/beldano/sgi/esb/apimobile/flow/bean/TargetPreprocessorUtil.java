/*
 * Works on endpoint dependency pairs from a fixed sample list built inside the method. Each
 * Endpoint holds an id and the endpoints it depends on. orderDependency merges entries that share
 * an id into one origin list and collects each entry's first dependency into a destination list;
 * main runs it once.
 */
package ar.com.beldano.sgi.esb.apimobile.flow.bean;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public final class TargetPreprocessorUtil {

    private static final Logger logger = Logger.getLogger(TargetPreprocessorUtil.class);

    /**
     * Inner, non-static class, so each Endpoint belongs to an enclosing TargetPreprocessorUtil
     * instance.
     */
    class Endpoint {
        public Integer id = null;
        public List<Endpoint> dependencies = new ArrayList<>();

        /**
         * A non-null dep becomes a one-element dependency list holding a bare Endpoint with that
         * id and no dependencies of its own.
         */
        public Endpoint(Integer id, Integer dep) {
            this.id = id;
            if (dep != null) {
                dependencies.add(new Endpoint(dep, null));
            }
        }

        public void addDeps(List<Endpoint> deps) {
            // Appends everything, duplicates included, unlike addDep, which skips an id already
            // present.
            dependencies.addAll(deps);
        }

        public void addDep(Endpoint dep) {
            if (!dependencies.contains(dep)) {
                dependencies.add(dep);
            }
        }

        @Override
        public boolean equals(Object obj) {
            // Equality is by id alone; an endpoint with a null id equals nothing, not even itself.
            if (obj instanceof Endpoint) {
                Endpoint e = (Endpoint) obj;
                return (e.id != null && e.id.equals(this.id));
            } else {
                return false;
            }
        }

        @Override
        public String toString() {
            return "id: " + this.id + " deps: " + dependencies;
        }

        public List<Endpoint> getDependencies() {
            return dependencies;
        }

    }

    public void orderDependency() {

        List<Endpoint> input = new ArrayList<>();
        input.add(new Endpoint(1, null));
        input.add(new Endpoint(2, null));
        input.add(new Endpoint(3, 1));
        input.add(new Endpoint(4, 3));
        input.add(new Endpoint(3, 2));
        input.add(new Endpoint(6, 5));
        input.add(new Endpoint(5, 3));
        input.add(new Endpoint(6, 4));

        List<Endpoint> output = new ArrayList<>();
        // paso 1 separar origenes y destinos

        List<Endpoint> origen = new ArrayList<>();
        List<Endpoint> destino = new ArrayList<>();
        List<Endpoint> validate = new ArrayList<>();

        for (Endpoint inputEndpoint : input) {

            // Entries that share an id are merged: e.g. (3,1) then (3,2) leave one origin 3 with
            // dependencies [1, 2].
            if (origen.contains(inputEndpoint)) {
                Endpoint endpPregrabado = origen.get(origen.indexOf(inputEndpoint));
                endpPregrabado.addDeps(inputEndpoint.getDependencies());

            } else {
                origen.add(inputEndpoint);
            }

            // Only the first dependency counts, and an id already in destino is skipped; the
            // sample yields destino [1, 3, 2, 5, 4].
            if (!(inputEndpoint.getDependencies() == null || inputEndpoint.getDependencies().isEmpty())
                    && destino.contains(inputEndpoint.getDependencies().get(0))) {
                continue;
            }
            if (inputEndpoint.getDependencies() == null || inputEndpoint.getDependencies().isEmpty()) {
                continue;
            }

            // A fresh Endpoint copies only the id, so destino entries carry no dependency lists.
            Endpoint destEndp = new Endpoint(inputEndpoint.getDependencies().get(0).id, null);
            destino.add(destEndp);

        }

        System.out.println();

    }

    public static void main(String[] args) {
        new TargetPreprocessorUtil().orderDependency();
    }

}
