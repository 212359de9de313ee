// KubeJS startup script: adds a "steel" material through the Mivivan global.
Mivivan.create('steel')
  .displayName('Steel')
  .color('#71797E')
  .style('metallic')
  .forms('ingot', 'plate', 'rod')
  .register()
